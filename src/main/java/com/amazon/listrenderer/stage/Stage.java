package com.amazon.listrenderer.stage;

import com.amazon.gloria.ViewFactory;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.InteractiveState;
import com.amazon.listrenderer.ListItemStateDecorator;
import com.amazon.listrenderer.ScrollConfigProvider;
import com.amazon.listrenderer.controllers.ItemTransactionManager;
import com.amazon.listrenderer.images.ImageLoader;

import org.json.JSONException;

/**
 * Stage is the coordinator class which brings various participants together. This is to be
 * instantiated via {@link Stage.Builder} and use {@link #create(String)} to get an instance of
 * {@link Scene}. Callers can call {@link Scene#inflate(android.content.Context)} to get the view
 * object and proceed from there.
 *
 */
public class Stage {
    public final StageTemplate stageTemplate;
    public final ViewFactory viewFactory;
    public final ImageLoader imageLoader;
    public final InteractiveState interactiveState;
    public final Selector selector;
    public final ViewBindingListener listener;
    public final ItemTransactionManager itemTransactionManager;
    public final ActivityState mActivityState;
    public final ListItemStateDecorator listItemStateDecorator;
    public final String listId;
    /**
     * Unlike the other fields, this one is not final and can be replaced after construction.
     */
    public ScrollConfigProvider scrollConfigProvider;

    /**
     * setListRenderingState must be called before build, because the state is dereferenced here.
     */
    private Stage(Builder builder) {
        stageTemplate = builder.stageTemplate;
        mActivityState = builder.state;
        // Field values are copied from the ActivityState once, so later reassignments there are
        // not seen through these fields.
        viewFactory = builder.state.viewFactory;
        imageLoader = builder.state.imageLoader;
        interactiveState = builder.state.interactiveState;
        selector = builder.selector;
        itemTransactionManager = builder.state.itemTransactionManager;
        listItemStateDecorator = builder.state.listItemStateDecorator;

        // Each Stage creates its own ViewBindingListener.
        listener = new ViewBindingListener(imageLoader);
        listId = builder.state.listId;
        scrollConfigProvider = builder.state.scrollConfigProvider;
    }

    /**
     * Create a new scene. Caller can call the {@link Scene#inflate(android.content.Context)} method
     * to generate the view using the template JSON
     * @param sceneName The name of the scene
     * @return {@link Scene}
     */
    public Scene create(String sceneName) throws JSONException {
        // Every call builds a new Scene from the template; JSONException comes from parsing its
        // bindings.
        return new Scene(sceneName, this);
    }

    /**
     * The setters return the builder, so calls can be chained before build.
     */
    public static class Builder {
        private StageTemplate stageTemplate;
        private ActivityState state;
        private Selector selector;

        public Builder(StageTemplate stageTemplate) {
            this.stageTemplate = stageTemplate;
        }

        public Builder setListRenderingState(ActivityState state) {
            this.state = state;
            return this;
        }

        public Builder setSelector(Selector selector) {
            this.selector = selector;
            return this;
        }

        public Stage build() {
            return new Stage(this);
        }
    }
}
