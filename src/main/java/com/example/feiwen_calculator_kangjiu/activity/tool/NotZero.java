/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.example.feiwen_calculator_kangjiu.activity.tool;

public class NotZero{
}
