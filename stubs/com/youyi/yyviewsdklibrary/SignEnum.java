/** Stand-in for the maker's view library (com.youyi.yyviewsdklibrary), which no registry serves: the key names for the signature check. */
package com.youyi.yyviewsdklibrary;

public enum SignEnum {
    keyi
}
