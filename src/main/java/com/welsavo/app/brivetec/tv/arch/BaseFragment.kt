/*
 * Empty common base for the app's fragments, which LineBaseFragment extends.
 */
package com.welsavo.app.brivetec.tv.arch

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {}
