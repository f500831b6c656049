/*
 * Checks that PolystarShape.toContent gives a PolystarContent named after the shape. toContent
 * needs a LottieDrawable and a host layer. The test therefore parses a minimal composition from
 * JSON (100 by 100, 30 fps, frames 0 to 60, no layers). It then wraps that in a CompositionLayer
 * over a hand-built precomposition Layer.
 */
package shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.PolystarContent;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.model.animatable.AnimatableTransform;
import com.airbnb.lottie.model.layer.CompositionLayer;
import com.airbnb.lottie.model.layer.Layer;
import com.airbnb.lottie.value.Keyframe;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolystarShapeTest {
    @Test
    public void starGivesItsPolystarContent() {
        // One constant keyframe of 5 is reused for every float argument of the shape.
        AnimatableFloatValue value = new AnimatableFloatValue(Collections.singletonList(new Keyframe<>(5f)));
        PolystarShape star = new PolystarShape("star", PolystarShape.PolystarType.fromValue(1), value,
                new AnimatablePointValue(Collections.singletonList(new Keyframe<>(new PointF()))), value, value, value, value, value,
                false, false);
        LottieDrawable drawable = new LottieDrawable();
        // Parsed on the calling thread; the null cache key keeps the result out of Lottie's
        // composition cache.
        LottieComposition composition = LottieCompositionFactory.fromJsonStringSync(
                "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":60,\"w\":100,\"h\":100,\"layers\":[]}", null).getValue();
        Layer model = new Layer(Collections.emptyList(), composition, "root", 0, Layer.LayerType.PRE_COMP, -1, null,
                Collections.emptyList(), new AnimatableTransform(), 0, 0, 0, 0, 0, 0, 0, null, null,
                Collections.emptyList(), Layer.MatteType.NONE, null, false, null, null);
        // composition.getLayers() is empty, so the host layer gets no child layers.
        Content content = star.toContent(drawable, new CompositionLayer(drawable, model, composition.getLayers(), composition));
        assertTrue(content instanceof PolystarContent);
        assertEquals("star", content.getName());
    }
}
