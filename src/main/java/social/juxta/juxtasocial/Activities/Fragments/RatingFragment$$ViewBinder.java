/*
 * Connects the rating layout's views to a RatingFragment's fields and routes focus, text and click
 * events to its handlers. The review text field gets a focus listener and a text watcher whose
 * before-change and after-change callbacks call reportBeforeTextChange and then reportTextChanged
 * for each edit, which lets the fragment compare old and new lengths. All five star views share
 * ratingStarClicked, and the submit button only gets a click listener and no field. unbind nulls
 * the fields that bind set, leaving every listener attached to its view.
 */
package social.juxta.juxtasocial.Activities.Fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import social.juxta.juxtasocial.R;

/**
 * Typed to RatingFragment or a subclass in the same package, so it can set the protected fields
 * and call the protected handlers directly.
 */
public class RatingFragment$$ViewBinder<T extends social.juxta.juxtasocial.Activities.Fragments.RatingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.revieweeAvatar, "field 'ratedAvatar'");
    target.ratedAvatar = finder.castView(view, R.id.revieweeAvatar, "field 'ratedAvatar'");
    view = finder.findRequiredView(source, R.id.ratedName, "field 'ratedName'");
    target.ratedName = finder.castView(view, R.id.ratedName, "field 'ratedName'");
    // One view serves a field and three handlers, so its lookup description names all four for the
    // error message.
    view = finder.findRequiredView(source, R.id.ratingEditText, "field 'ratingText', method 'detailsFocus', method 'reportBeforeTextChange', and method 'reportTextChanged'");
    target.ratingText = finder.castView(view, R.id.ratingEditText, "field 'ratingText'");
    // The boolean passed on is whether the text field has just gained or lost focus.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.detailsFocus(p1);
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Left empty because the fragment only handles the moments before and after each edit.
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Runs before the edit is applied, so the fragment sees the text's old length here.
        target.reportBeforeTextChange(p0);
      }
      @Override
      public void afterTextChanged(Editable p0) {
        // Runs after the edit is applied, when the text holds its new content.
        target.reportTextChanged(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ratingCounter, "field 'ratingTextCounter'");
    target.ratingTextCounter = finder.castView(view, R.id.ratingCounter, "field 'ratingTextCounter'");
    // Each of the five stars gets its own debounced listener, and all of them call the same
    // handler with the clicked view.
    view = finder.findRequiredView(source, R.id.rating_star_1, "field 'star1' and method 'ratingStarClicked'");
    target.star1 = finder.castView(view, R.id.rating_star_1, "field 'star1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ratingStarClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rating_star_2, "field 'star2' and method 'ratingStarClicked'");
    target.star2 = finder.castView(view, R.id.rating_star_2, "field 'star2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ratingStarClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rating_star_3, "field 'star3' and method 'ratingStarClicked'");
    target.star3 = finder.castView(view, R.id.rating_star_3, "field 'star3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ratingStarClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rating_star_4, "field 'star4' and method 'ratingStarClicked'");
    target.star4 = finder.castView(view, R.id.rating_star_4, "field 'star4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ratingStarClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rating_star_5, "field 'star5' and method 'ratingStarClicked'");
    target.star5 = finder.castView(view, R.id.rating_star_5, "field 'star5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ratingStarClicked(p0);
      }
    });
    // The submit button is looked up only to attach its handler, so nothing is stored and unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.reviewSubmitButton, "method 'submitReviewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitReviewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls the nine fields bind assigned.
    target.ratedAvatar = null;
    target.ratedName = null;
    target.ratingText = null;
    target.ratingTextCounter = null;
    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;
  }
}
