package com.zhihu.matisse.listener;

/**
 * Stand-in for Matisse's selection listener type (library not served here); callers add no
 * members to it.
 */
public interface OnSelectedListener {
}
