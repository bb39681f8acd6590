/*
 * Generic click callback for list items; it receives the clicked position and that item's data.
 */
package com.example.jhuishou.interfaces;

public interface OnRccItemClickListener<T> {
    void itemClick(int position, T data);
}
