/*
 * Inflates or binds the container layout, whose single required child is itself wrapped in a
 * LoadingViewBinding. inflate creates the tree, attaches it to a parent if asked, then calls bind.
 * bind finds itemContent under the root and hands it to LoadingViewBinding.bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welsavo.app.brivetec.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding, not a raw view; its children are reached through it.
   */
  @NonNull
  public final LoadingViewBinding itemContent;

  private ContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingViewBinding itemContent) {
    this.rootView = rootView;
    this.itemContent = itemContent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. Attaching happens on the next line when
    // requested, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.itemContent;
      View itemContent = ViewBindings.findChildViewById(rootView, id);
      if (itemContent == null) {
        break missingId;
      }
      // Any exception from the nested bind passes straight out of this method. Only a missing
      // itemContent is reported through the throw below.
      LoadingViewBinding binding_itemContent = LoadingViewBinding.bind(itemContent);

      return new ContainerBinding((ConstraintLayout) rootView, binding_itemContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
