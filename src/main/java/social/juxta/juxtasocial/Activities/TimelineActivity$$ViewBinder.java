package social.juxta.juxtasocial.Activities;

import android.view.View;

import butterknife.ButterKnife;

import social.juxta.juxtasocial.R;

public class TimelineActivity$$ViewBinder<T extends TimelineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.timelineList, "field 'listView'");
    target.listView = finder.castView(view, R.id.timelineList, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
