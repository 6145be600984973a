/*
 * Removes every occurrence of each given substring from a string, in argument order.
 */
package com.velmetia.kytopcut.Util;

public class StringUtils {
  public static String replaceMethod(String str, String... arrStr){
      for(int i=0;i<arrStr.length;i++){
          str=str.replace(arrStr[i], "");
      }
      return str;
  }
}
