/*
 * Lottie content model for a star or polygon shape. It holds the point count, position, rotation,
 * inner and outer radius, and roundedness as animatable values, along with hidden and reversed
 * flags. toContent builds Lottie's own PolystarShape from these fields and wraps it in a
 * PolystarContent that draws for the given drawable and layer. The nested PolystarType enum maps
 * to Lottie's shape type through a shared int code.
 */
package shape;

import android.graphics.PointF;

import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ContentModel;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.PolystarContent;

import com.airbnb.lottie.model.layer.BaseLayer;

public class PolystarShape implements ContentModel {
  private final String name;
  private final AnimatableFloatValue innerRadius;
  private final AnimatableFloatValue innerRoundedness;
  private final AnimatableFloatValue outerRadius;
  private final AnimatableFloatValue outerRoundedness;
  private final AnimatableFloatValue points;
  private final AnimatableValue<PointF, PointF> position;
  private final AnimatableFloatValue rotation;
  private final PolystarType type;
  private final boolean hidden;
  private final boolean reversed;

  public PolystarShape(String name, PolystarType type,
      AnimatableFloatValue points,
      AnimatableValue<PointF, PointF> position,
      AnimatableFloatValue rotation,
      AnimatableFloatValue innerRadius,
      AnimatableFloatValue outerRadius,
      AnimatableFloatValue innerRoundedness,
      AnimatableFloatValue outerRoundedness,
      boolean hidden,
      boolean reversed) {
    this.name = name;
    this.type = type;
    this.points = points;
    this.position = position;
    this.rotation = rotation;
    this.innerRadius = innerRadius;
    this.outerRadius = outerRadius;
    this.innerRoundedness = innerRoundedness;
    this.outerRoundedness = outerRoundedness;
    this.hidden = hidden;
    this.reversed = reversed;
  }

  /**
   * A new Lottie model is built on each call. A null type is passed through as null, not mapped.
   */
  @Override public Content toContent(LottieDrawable drawable, BaseLayer layer) {
    return new PolystarContent(drawable, layer, new com.airbnb.lottie.model.content.PolystarShape(name,
        type == null ? null : com.airbnb.lottie.model.content.PolystarShape.Type.forValue(type.value), points,
        position, rotation, innerRadius, outerRadius, innerRoundedness, outerRoundedness, hidden, reversed));
  }

  public AnimatableFloatValue getInnerRadius() {
    return innerRadius;
  }

  public AnimatableFloatValue getInnerRoundedness() {
    return innerRoundedness;
  }

  public String getName() {
    return name;
  }

  public AnimatableFloatValue getOuterRadius() {
    return outerRadius;
  }

  public AnimatableFloatValue getOuterRoundedness() {
    return outerRoundedness;
  }

  public AnimatableFloatValue getPoints() {
    return points;
  }

  public AnimatableValue<PointF, PointF> getPosition() {
    return position;
  }

  public AnimatableFloatValue getRotation() {
    return rotation;
  }

  public PolystarType getType() {
    return type;
  }

  public boolean isHidden() {
    return hidden;
  }

  public boolean isReversed() {
    return reversed;
  }

  /**
   * Each constant carries an int code. fromValue and toContent both convert through that code.
   */
  public enum PolystarType {
    STAR(1),
    POLYGON(2);

    private final int value;

    PolystarType(int value) {
      this.value = value;
    }

    /**
     * Linear search over the constants. An unknown code, such as 3, returns null, so callers must
     * handle a null type.
     */
    public static PolystarType fromValue(int value) {
      for (PolystarType type : PolystarType.values()) {
        if (type.value == value) {
          return type;
        }
      }
      return null;
    }
  }
}
