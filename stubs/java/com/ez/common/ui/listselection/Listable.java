package com.ez.common.ui.listselection;

/** Stand-in for the host's entry of a selection list; its toString is the text shown. */
public interface Listable {
}
