package com.amazon.listrenderer.fluid;

import amazon.fluid.motion.SoftStagger;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.listrenderer.R;
import com.amazon.listrenderer.animations.AnimationBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An {@link AnimationBuilder} implementation for building {@link amazon.fluid.motion.SoftStagger} animations.
 *
 * Views that wish to be animated must have their {@code R.id.animation_category_tag} tag set to a valid
 * string. The currently supported tag values are:
 *
 * <ul>
 *     <li>softStagger_title</li>
 *     <li>softStagger_chrome</li>
 *     <li>softStagger_vertical</li>
 *     <li>softStagger_horizontal</li>
 *     <li>softStagger_staggerItem(staggerindex)</li>
 *     <li>softStagger_staggerRow</li>
 * </ul>
 *
 */
public class SoftStaggerAnimationBuilder implements AnimationBuilder {

  /**
   * Accepts strings of the following form (case-insensitive)
   *
   * <ul>
   *  <li>softStagger_title</li>
   *  <li>softStagger_chrome
   *  <li>softStagger_vertical
   *  <li>softStagger_horizontal
   *  <li>softStagger_staggerItem(2)
   *  <li>softStagger_staggerRow
   * </ul>
   */
  private static final Pattern ANIMATION_CATEGORY_PATTERN = Pattern
      .compile("softStagger_(\\w+)(\\((\\d+)\\))?", Pattern.CASE_INSENSITIVE);

  /**
   * Every view that gets added ends up in this builder. build() turns its contents into one
   * Animator.
   */
  protected final SoftStagger.Builder softStaggerBuilder;

  public SoftStaggerAnimationBuilder(Context context) {
    this(new SoftStagger.Builder(context));
  }

  /**
   * Used for mocking.
   */
  SoftStaggerAnimationBuilder(SoftStagger.Builder softStaggerBuilder) {
    this.softStaggerBuilder = softStaggerBuilder;
  }

  @Override
  public AnimationBuilder addHeader(View headerView) {
    // When no tagged view is found anywhere under the header, the whole header falls back to being
    // a TITLE.
    boolean foundAnimationCategory = softStagger(headerView);
    if (!foundAnimationCategory) {
      onAnimationCategoryNotFoundInHeader(headerView);
    }
    return this;
  }

  @Override
  public AnimationBuilder addContent(View contentView) {
    // When no tagged view is found anywhere under the content, the whole content falls back to
    // being a STAGGER_ITEM.
    boolean foundAnimationCategory = softStagger(contentView);
    if (!foundAnimationCategory) {
      onAnimationCategoryNotFoundInContent(contentView);
    }
    return this;
  }

  @Override
  public AnimationBuilder addRecyclerView(RecyclerView recyclerView) {
    // Only children currently attached to the RecyclerView are added. Tags are ignored and each
    // child becomes a STAGGER_ITEM.
    int childCount = recyclerView.getChildCount();
    for (int position = 0; position < childCount; ++position) {
      View child = recyclerView.getChildAt(position);
      softStaggerBuilder.addView(SoftStagger.ViewType.STAGGER_ITEM, child);
    }
    return this;
  }

  /**
   * Invoked whenever a {@link #addHeader(android.view.View)} call
   * doesn't find a valid animation category.
   */
  protected void onAnimationCategoryNotFoundInHeader(View headerView) {
    softStaggerBuilder.addView(SoftStagger.ViewType.TITLE, headerView);
  }

  /**
   * Invoked whenever an {@link #addContent(android.view.View)} call
   * doesn't find a valid animation category.
   */
  protected void onAnimationCategoryNotFoundInContent(View contentView) {
    softStaggerBuilder.addView(SoftStagger.ViewType.STAGGER_ITEM, contentView);
  }

  @Override
  public Animator build() {
    // Views enter from the bottom.
    return softStaggerBuilder.build().enter(SoftStagger.EnterDirection.FROM_BOTTOM);
  }

  /**
   * Adds the view if its tag holds a valid animation category; otherwise, if the view is a
   * {@link ViewGroup}, searches its children recursively.
   *
   * @param view The parent view, which may or may not have an animation tag.
   * @return True if at least one animation category was found.
   */
  private boolean softStagger(View view) {
    boolean result = false;
    // Only String tags are parsed. Other tag types are handled as if there were no tag.
    Object tag = view.getTag(R.id.animation_category_tag);
    if (tag != null && tag instanceof String) {
      result = addAnimationCategoryForViewIfValid(view, (String) tag);
    }
    // A view whose own tag matches is added as a unit, and its children are not searched. The loop
    // does not stop at the first match, so every tagged descendant in every child gets added.
    if (!result && view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) view;
      int childCount = viewGroup.getChildCount();
      for (int position = 0; position < childCount; ++position) {
        View child = viewGroup.getChildAt(position);
        boolean foundSoftStaggerInChild = softStagger(child);
        result |= foundSoftStaggerInChild;
      }
    }
    return result;
  }

  /**
   * Returns false for a malformed tag or an unknown category, so the caller can fall back.
   */
  boolean addAnimationCategoryForViewIfValid(View view, String tagValue) {
    boolean success = false;
    Matcher animationCategoryMatcher = ANIMATION_CATEGORY_PATTERN.matcher(tagValue);
    // matches() requires the whole tag to fit the pattern. Leading or trailing text makes the tag
    // invalid.
    if (animationCategoryMatcher.matches()) {
      String animationString = animationCategoryMatcher.group(1);
      String valueString = null;
      if (animationCategoryMatcher.groupCount() > 2) {
        // Group 3 holds the digits inside the parentheses and is null when there is no "(n)"
        // suffix. For example, "softStagger_staggerItem(2)" gives "staggerItem" and "2".
        valueString = animationCategoryMatcher.group(3);
      }
      SoftStagger.ViewType type = fromString(animationString);
      if (type != null) {
        // The index is only used for staggerItem. "softStagger_title(3)" is still added as a plain
        // TITLE and the 3 is ignored.
        if (type == SoftStagger.ViewType.STAGGER_ITEM && valueString != null) {
          softStaggerBuilder.addStaggerItem(view, Integer.parseInt(valueString));
        } else {
          softStaggerBuilder.addView(type, view);
        }
        success = true;
      }
    }
    return success;
  }

  /**
   * Case-insensitive. Returns null for any name not listed, such as "foo" from "softStagger_foo".
   */
  protected static SoftStagger.ViewType fromString(String animationTypeString) {
    return "title".equalsIgnoreCase(animationTypeString) ? SoftStagger.ViewType.TITLE :
        "vertical".equalsIgnoreCase(animationTypeString) ? SoftStagger.ViewType.SEPARATOR_VERTICAL :
            "horizontal".equalsIgnoreCase(animationTypeString) ? SoftStagger.ViewType.SEPARATOR_HORIZONTAL :
                "chrome".equalsIgnoreCase(animationTypeString) ? SoftStagger.ViewType.CHROME :
                    "staggerItem".equalsIgnoreCase(animationTypeString) ? SoftStagger.ViewType.STAGGER_ITEM :
                        "staggerRow".equalsIgnoreCase(animationTypeString) ? SoftStagger.ViewType.STAGGER_ROW :
                            null;
  }
}
