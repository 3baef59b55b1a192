package com.amazon.alexa.multimodal.visualcharacteristicspublisher;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Viewport Characteristics Model is a POJO class used by the ViewportCharacteristicsController in order to model
 * device screen attributes
 */
public class ViewportCharacteristicsModel {
    /**
     * Jackson writes enum constants by name by default, so renaming a constant changes the
     * published value.
     */
    public enum ScreenShape {
        RECTANGLE,
        ROUND
    }

    public enum Touch {
        SINGLE,
        MULTIPLE
    }

    public enum Keyboard {
        DIRECTION
    }

    /**
     * These annotation names fix the serialized keys, so renaming a field leaves the output
     * unchanged but editing a name here does not.
     */
    @JsonProperty("shape")
    private ScreenShape shape;

    @JsonProperty("pixelWidth")
    private int pixelWidth;

    @JsonProperty("pixelHeight")
    private int pixelHeight;

    @JsonProperty("dpi")
    private int dpi;

    @JsonProperty("currentPixelWidth")
    private int currentPixelWidth;

    @JsonProperty("currentPixelHeight")
    private int currentPixelHeight;

    @JsonProperty("touch")
    private List<Touch> touch;

    @JsonProperty("keyboard")
    private List<Keyboard> keyboard;

    /**
     * Returns a Builder class to aid in creating a ViewportCharacteristicsModel
     * @return a Builder class to aid in creating a ViewportCharacteristicsModel
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Constructor
     * @param builder
     */
    private ViewportCharacteristicsModel(Builder builder) {
        // Values are taken from the builder as they stand; fields never set stay 0 or null, and no
        // check is made.
        shape = builder.shape;
        pixelWidth = builder.pixelWidth;
        pixelHeight = builder.pixelHeight;
        dpi = builder.dpi;
        currentPixelWidth = builder.currentPixelWidth;
        currentPixelHeight = builder.currentPixelHeight;
        // The lists are stored by reference, so a model shares the same list objects as its
        // builder and any other model built from it.
        touch = builder.touch;
        keyboard = builder.keyboard;
    }

    public ScreenShape getShape() {
        return shape;
    }

    public int getPixelWidth() {
        return pixelWidth;
    }

    public int getPixelHeight() {
        return pixelHeight;
    }

    public int getDpi() {
        return dpi;
    }

    public int getCurrentPixelWidth() {
        return currentPixelWidth;
    }

    public int getCurrentPixelHeight() {
        return currentPixelHeight;
    }

    public List<Touch> getTouch() {
        return touch;
    }

    public List<Keyboard> getKeyboard() {
        return keyboard;
    }

    /**
     * Builder class to aid in the creation of a ViewportCharacteristicsModel
     */
    public static final class Builder {
        private ViewportCharacteristicsModel.ScreenShape shape;
        private int pixelWidth;
        private int pixelHeight;
        private int dpi;
        private int currentPixelWidth;
        private int currentPixelHeight;
        /**
         * Left null when withTouch is never called; the controller always passes a list, possibly
         * empty.
         */
        private List<Touch> touch;
        private List<Keyboard> keyboard;

        /**
         * Private, so builder() is the only way to obtain one.
         */
        private Builder() {
        }

        /**
         * Sets the ScreenShape of the ViewportCharacteristicsModel
         * @param shape - The Screen Shape
         * @return this Builder
         */
        public Builder withScreenShape(ScreenShape shape) {
            this.shape = shape;
            return this;
        }

        /**
         * Sets the PixelWidth of the ViewportCharacteristicsModel
         * @param pixelWidth - The pixel width
         * @return this Builder
         */
        public Builder withPixelWidth(int pixelWidth) {
            this.pixelWidth = pixelWidth;
            return this;
        }

        /**
         * Sets the PixelHeight of the ViewportCharacteristicsModel
         * @param pixelHeight - The pixel height
         * @return this Builder
         */
        public Builder withPixelHeight(int pixelHeight) {
            this.pixelHeight = pixelHeight;
            return this;
        }

        /**
         * Sets the Dpi of the ViewportCharacteristicsModel
         * @param dpi
         * @return this Builder
         */
        public Builder withDpi(int dpi) {
            this.dpi = dpi;
            return this;
        }

        /**
         * Sets the CurrentPixelWidth of the ViewportCharacteristicsModel
         * @param currentPixelWidth - The current pixel width
         * @return this Builder
         */
        public Builder withCurrentPixelWidth(int currentPixelWidth) {
            this.currentPixelWidth = currentPixelWidth;
            return this;
        }

        /**
         * Sets the CurrentPixelHeight of the ViewportCharacteristicsModel
         * @param currentPixelHeight - The current pixel height
         * @return this Builder
         */
        public Builder withCurrentPixelHeight(int currentPixelHeight) {
            this.currentPixelHeight = currentPixelHeight;
            return this;
        }

        /**
         * Sets the Touch property of the ViewportCharacteristicsModel
         * @param touch - The touch property
         * @return this Builder
         */
        public Builder withTouch(List<Touch> touch) {
            this.touch = touch;
            return this;
        }

        /**
         * Sets the keyboard property of the ViewportCharacteristicsModel
         * @param keyboard - The keyboard property
         * @return this Builder
         */
        public Builder withKeyboard(List<Keyboard> keyboard) {
            this.keyboard = keyboard;
            return this;
        }

        /**
         * Returns the actual ViewportCharacteristicsModel
         * @return the actual ViewportCharacteristicsModel
         */
        public ViewportCharacteristicsModel build() {
            // build may be called more than once; each call yields a separate model from the
            // current builder state.
            return new ViewportCharacteristicsModel(this);
        }
    }
}
