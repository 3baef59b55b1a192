package com.amazon.listrenderer.animations;

/**
 * Animation policy used to define the desired animation behavior.
 */
public class AnimationPolicy {

    /**
     * When set to true, the list's animation will start at the beginning when resumed.
     * When set to false, the list's animation will continue from where it left off when resumed.
     */
    private boolean mResetAnimationOnPause;

    private static boolean defaultResetAnimationOnPause() {
        return true;
    }

    /**
     * Package-private; instances come from the builder.
     */
    AnimationPolicy(boolean resetAnimationOnPause) {
        mResetAnimationOnPause = resetAnimationOnPause;
    }

    public static AnimationPolicyBuilder builder() {
        return new AnimationPolicyBuilder();
    }

    public boolean shouldResetAnimationOnPause() {
        return mResetAnimationOnPause;
    }

    public static class AnimationPolicyBuilder {
        private boolean resetAnimationOnPause;
        /**
         * Records whether the setter was called, so an explicit false survives build instead of
         * being replaced by the default of true.
         */
        private boolean resetAnimationOnPauseSet;

        AnimationPolicyBuilder() {
        }

        public AnimationPolicy build() {
            // Falls back to the default when the value was never set
            return new AnimationPolicy(resetAnimationOnPauseSet ? resetAnimationOnPause
                    : AnimationPolicy.defaultResetAnimationOnPause());
        }

        public AnimationPolicyBuilder resetAnimationOnPause(boolean resetAnimationOnPause) {
            this.resetAnimationOnPause = resetAnimationOnPause;
            resetAnimationOnPauseSet = true;
            return this;
        }

        @Override
        public String toString() {
            // Prints the raw field, which reads false when never set, although build would then
            // use true.
            return "AnimationPolicy.AnimationPolicyBuilder(resetAnimationOnPause=" + resetAnimationOnPause + ")";
        }
    }
}
