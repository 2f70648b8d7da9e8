/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.normedex.tyt.tv.widget;

public abstract class BaseView {
}
