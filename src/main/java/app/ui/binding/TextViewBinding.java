/*
 * Treats a single AppCompatTextView as a whole layout, returning it from getRoot() and also as the
 * public textView field. inflate builds it from its layout resource, and bind wraps it after a
 * null check and a cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

public final class TextViewBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView textView;

  private TextViewBinding(@NonNull final AppCompatTextView rootView,
      @NonNull final AppCompatTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextViewBinding bind(@NonNull final View rootView) {
    // A null root is rejected here by name; a cast alone would accept null and let it through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    final AppCompatTextView rootView_ = (AppCompatTextView) rootView;
    return new TextViewBinding(rootView_, rootView_);
  }

  @NonNull
  public static TextViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with attach false returns the text view itself; addView then attaches it when
    // asked, which needs a non-null parent.
    final View root = inflater.inflate(2131624006, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
