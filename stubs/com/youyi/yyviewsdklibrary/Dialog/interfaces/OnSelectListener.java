/** Stand-in for the maker's view library (com.youyi.yyviewsdklibrary), which no registry serves: the answer of a popup menu pick. */
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnSelectListener {
    void onSelect(int index, String title);
}
