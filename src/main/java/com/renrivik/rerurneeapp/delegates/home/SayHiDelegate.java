/*
 * Declares an empty DialogFragment subclass with no behavior of its own.
 */
package com.renrivik.rerurneeapp.delegates.home;

import androidx.fragment.app.DialogFragment;

public class SayHiDelegate extends DialogFragment {

}
