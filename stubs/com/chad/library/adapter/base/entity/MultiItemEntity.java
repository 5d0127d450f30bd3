package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (not on Maven Central): a list
 * item that tells the adapter which row type it is.
 */
public interface MultiItemEntity {
	int getItemType();
}
