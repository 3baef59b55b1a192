/*
 * Drives an activity that renders a list template through the stage and scene classes. Presenters
 * registered with add before onCreate are set up there. onCreate then binds ListService, converts
 * the template payload to V2 JSON, installs its remote resources, builds a Scene, and attaches
 * each presenter as the data source of the controller whose label matches. The scene's views are
 * inflated later, in onWindowFocus, into a FrameLayout that was installed as the content view, and
 * are swapped in with a transition. onDestroy releases the presenters, unbinds and stops the
 * service, and drops the scene and presenter references.
 */
package com.amazon.listrenderer.v2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.VisibleForTesting;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.DirectiveType;
import com.amazon.alexa.pojo.listrenderer.types.ListTemplate;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.PostProcessor;
import com.amazon.listrenderer.RenderActivityController;
import com.amazon.listrenderer.TransitionProvider;
import com.amazon.listrenderer.services.ListService;
import com.amazon.listrenderer.stage.ListController;
import com.amazon.listrenderer.stage.ListDataSource;
import com.amazon.listrenderer.stage.ObjectController;
import com.amazon.listrenderer.stage.ObjectDataSource;
import com.amazon.listrenderer.stage.Scene;
import com.amazon.listrenderer.stage.Selector;
import com.amazon.listrenderer.stage.Stage;
import com.amazon.listrenderer.stage.StageTemplate;
import com.amazon.listrenderer.stage.TemplateConverter;
import com.amazon.listrenderer.utils.Metadata;
import com.amazon.listrenderer.utils.RemoteResourceInstaller;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RenderActivityControllerV2 extends RenderActivityController {
  private static final String TAG = LogTag.getTagForClass(RenderActivityControllerV2.class);

  /**
   * Keyed by the label that scene controllers return from getLabel. A controller with no matching
   * label, or whose presenter lacks the needed data-source interface, gets no data source.
   */
  private Map<String, PresenterV2> mPresenterMap = new HashMap<>();
  private EventDispatcher mEventDispatcher;
  private Scene mScene;
  private RemoteResourceInstaller mRemoteResourceInstaller;
  /**
   * Set once bindService has been called, so onDestroy unbinds only after a bind and only once.
   */
  private boolean mServiceIsBound;

  /**
   * The binder passed on connect is not kept; both callbacks only log.
   */
  private ServiceConnection mServiceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      Log.d(TAG, "Service connected");
    }
    @Override
    public void onServiceDisconnected(ComponentName name) {
      Log.e(TAG, "Service disconnected unexpectedly");
    }};

  /**
   * Constructs the activity controller.
   */
  public RenderActivityControllerV2(ActivityState state) {
    this(state, Metadata.getInstance());
  }

  /**
   * Constructs the activity controller.
   */
  public RenderActivityControllerV2(ActivityState state, Metadata metaData) {
    super(state, metaData);
    // The dispatcher shares the base class handler and is handed to every presenter in add.
    mEventDispatcher = new EventDispatcher(state.simClient, mHandler);
  }

  /**
   * Initializes the presenter with the shared handler and dispatcher and returns this for
   * chaining. A repeated label replaces the earlier map entry, even though both presenters were
   * initialized.
   */
  public RenderActivityControllerV2 add(String label, PresenterV2 presenter) {
    mPresenterMap.put(label, presenter);
    presenter.init(mHandler, mEventDispatcher);
    return this;
  }

  @Override
  public void onPreCreate(Bundle bundle) {
    super.onPreCreate(bundle);
    // Created before onCreate because onCreate installs the template's remote resources through
    // it.
    mRemoteResourceInstaller = new RemoteResourceInstaller(mState.activity.get(), mState.viewFactory);
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    // Validate whether the activity is alive.
    Activity activity = mState.activity.get();
    if (activity == null) {
      com.amazon.listrenderer.error.Error.postStartupFailure(TAG, "Null activity");
    }
    if (!mState.directiveParseResult.isValid()) {
      com.amazon.listrenderer.error.Error.postStartupFailure(TAG, "Invalid payload");
    }

    // Set up presenters.
    for (PresenterV2 presenter : mPresenterMap.values()) {
      presenter.setUp();
    }

    // Bind to the ListRenderer Service.
    activity.bindService(
        new Intent(activity, ListService.class),
        mServiceConnection,
        Context.BIND_AUTO_CREATE);
    // Marks the binding so onDestroy knows to unbind and stop ListService.
    mServiceIsBound = true;

    // Without a list template no scene is built. mScene then stays null, so onWindowFocus inflates
    // nothing, getNavigableView returns null and hasFirstListItem returns false.
    if (mState.listTemplate != null) {
      boolean isRenderListDirective = Directive.isType(
          mState.initializingDirective, DirectiveType.RENDER_LIST_DIRECTIVE);
      ListTemplate template = mState.listTemplate;
      // The conversion takes the template's version and whether the initializing directive is a
      // render-list directive.
      JSONObject templateJson = TemplateConverter.payloadToV2(
          template.getVersion(), template.getPayload(), isRenderListDirective);
      try {
        // Remote resources are installed from the same JSON before the stage is built from it.
        mRemoteResourceInstaller.install(templateJson);

        StageTemplate stageTemplate = new StageTemplate(templateJson);
        Selector selector = new Selector(activity.getResources().getConfiguration());
        ConfigurationLockController orientationLocker =
            new ConfigurationLockController(templateJson, mState.activity);
        // Orientation is locked from the template before the stage and views exist.
        orientationLocker.lockOrientation();
        Stage stage = new Stage.Builder(stageTemplate)
            .setListRenderingState(mState)
            .setSelector(selector)
            .build();
        // The scene named main is built here; its top, include, list and auxiliary controllers are
        // then wired to presenters by label.
        Scene scene = stage.create("main");
        ObjectController topController = scene.getTopController();
        PresenterV2 topPresenter = mPresenterMap.get(topController.getLabel());
        // instanceof is false for null, so a label missing from the map leaves the controller
        // without a data source.
        if (topPresenter instanceof ObjectDataSource) {
          topController.setDataSource((ObjectDataSource) topPresenter);
        }
        for (ObjectController objectController : scene.getIncludeControllers()) {
          PresenterV2 objectPresenter = mPresenterMap.get(objectController.getLabel());
          if (objectPresenter instanceof ObjectDataSource) {
            objectController.setDataSource((ObjectDataSource) objectPresenter);
          }
        }
        for (ListController listController : scene.getListControllers()) {
          PresenterV2 listPresenter = mPresenterMap.get(listController.getLabel());
          if (listPresenter instanceof ListDataSource) {
            listController.setDataSource((ListDataSource) listPresenter);
          }
          // Auxiliary controllers inside each list are wired to object data sources the same way.
          for (ObjectController auxController : listController.getAuxControllers()) {
            PresenterV2 auxPresenter = mPresenterMap.get(auxController.getLabel());
            if (auxPresenter instanceof ObjectDataSource) {
              auxController.setDataSource((ObjectDataSource) auxPresenter);
            }
          }
        }
        // An empty FrameLayout becomes the content view now; the scene's views are placed into it
        // only when the window gains focus.
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // Held weakly, which is why onWindowFocus checks that the root is still reachable.
        mState.root = new WeakReference<ViewGroup>(root);
        // Assigned last, so a JSONException thrown above leaves mScene null.
        mScene = scene;
      } catch (JSONException ex) {
        com.amazon.listrenderer.error.Error.postStartupFailure(TAG, ex);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    ackDirectiveIfNeeded();
  }

  @Override
  public void onPause() {
    super.onPause();
    Activity activity = mState.activity.get();
    if (activity != null) {
      // On every pause, each presenter reports the finish, but only while the activity is still
      // reachable.
      for (PresenterV2 presenter : mPresenterMap.values()) {
        presenter.reportActivityFinish();
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    for (PresenterV2 presenter : mPresenterMap.values()) {
      presenter.release();
    }

    if (mServiceIsBound) {
      Activity activity = mState.activity.get();
      if (activity != null) {
        activity.unbindService(mServiceConnection);
        Context applicationContext = activity.getApplicationContext();
        if (applicationContext != null) {
          // After unbinding, the service is also stopped through the application context.
          applicationContext.stopService(new Intent(activity, ListService.class));
        }
      }
      // Cleared even when the activity is gone, so a second destroy does not try to unbind again.
      mServiceIsBound = false;
    }

    mEventDispatcher = null;
    mScene = null;
    mPresenterMap.clear();
    mPresenterMap = null;
  }

  /**
   * Left empty; this controller animates in onWindowFocus through Scene.setupAnimation and
   * TransitionManager.
   */
  @Override
  protected void ensureEntryAnimation() {
  }

  @Override
  public void onWindowFocus() {
    super.onWindowFocus();

    Activity activity = mState.activity.get();
    ViewGroup root = mState.root.get();
    // On every focus gain the scene is inflated again and the root's content is replaced.
    if (activity != null && root != null && mScene != null) {
      View view = mScene.inflate(activity);
      for (PresenterV2 presenter : mPresenterMap.values()) {
        // Start positions are updated after inflation and before post-processing and the
        // transition run.
        presenter.updateStartPosition();
      }
      Scene.setupAnimation(view);
      for (PostProcessor postProcessor : mState.postProcessors) {
        postProcessor.postProcess(view);
      }
      TransitionProvider transitionProvider = mState.transitionProvider;
      // With no transition provider, go receives a null transition and the content changes without
      // animation.
      TransitionManager.go(
          new android.transition.Scene(root, view),
          transitionProvider != null ? transitionProvider.get(activity) : null);
    }
  }

  @Override
  public View getNavigableView(String tag) {
    return (mScene == null) ? null : mScene.getNavigableView(tag);
  }

  @Override
  public boolean hasFirstListItem(String listId) {
    return mScene != null && mScene.hasFirstListItem(listId);
  }

  @VisibleForTesting
  RemoteResourceInstaller getRemoteResourceInstaller() {
    return mRemoteResourceInstaller;
  }

}
