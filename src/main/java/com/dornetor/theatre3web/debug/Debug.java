/*
 * Prints a debug message as one line on standard output.
 */
package com.dornetor.theatre3web.debug;

public class Debug{
  public static void out(String msg){
    System.out.println(msg);
    }
  }
