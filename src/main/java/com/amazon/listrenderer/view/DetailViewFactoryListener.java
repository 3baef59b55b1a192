/*
 * Extends the base binding for detail cards. A clickable view gets the shared click listener, an
 * ActionSpan given as html gets the action listener, and an onCheckedChanged view gets the
 * checked-change listener; other fields fall back to the base. A sendToAlexa command goes to the
 * click listener instead of firing an intent.
 */
package com.amazon.listrenderer.view;

import android.view.View;
import android.widget.CompoundButton;

import com.amazon.gloria.markup.ActionSpan;
import com.amazon.gloria.property.AndroidIntent;
import com.amazon.listrenderer.images.ImageLoader;

/**
 * Implementation of ViewFactory.Listener for detail cards
 */
public class DetailViewFactoryListener extends BaseViewFactoryListener {
  private final View.OnClickListener mClickListener;
  private final ActionSpan.OnActionSpanClickListener mActionListener;
  /**
   * Not final and set after construction, so views bound before setCheckedChangeListener receive
   * the earlier value, which may be null.
   */
  private CompoundButton.OnCheckedChangeListener mCheckedChangeListener;

  public DetailViewFactoryListener(
      ImageLoader imageLoader,
      View.OnClickListener clickListener,
      ActionSpan.OnActionSpanClickListener actionListener) {
    super(imageLoader);
    mClickListener = clickListener;
    mActionListener = actionListener;
  }

  public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
    mCheckedChangeListener = checkedChangeListener;
  }

  @Override
  public void onBind(View view, String fieldName, Object value) {
    if ("clickable".equals(fieldName)) {
      view.setOnClickListener(mClickListener);
    } else if ("html".equals(fieldName) && value instanceof ActionSpan) {
      ActionSpan actionSpan = (ActionSpan) value;
      actionSpan.setListener(mActionListener);
    } else if ("onCheckedChanged".equals(fieldName)) {
      ((CompoundButton)view).setOnCheckedChangeListener(mCheckedChangeListener);
    } else {
      super.onBind(view, fieldName, value);
    }
  }

  @Override
  protected void fireAndroidIntent(View view, AndroidIntent androidIntent) {
    // Also applies to the children of LIST intents, because the base recursion calls this
    // override.
    if (androidIntent.type == AndroidIntent.ActionType.COMMAND && "sendToAlexa".equals(androidIntent.action)) {
      mClickListener.onClick(view);
    } else {
      super.fireAndroidIntent(view, androidIntent);
    }
  }
}
