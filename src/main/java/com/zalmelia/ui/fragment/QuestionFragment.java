/*
 * An empty support-library fragment with no views or behaviour of its own.
 */
package com.zalmelia.ui.fragment;

import android.support.v4.app.Fragment;

public class QuestionFragment extends Fragment
{
}
