/*
 * Strokes a group of paths for an animated vector layer, with animated opacity, width, dash
 * pattern and dash offset, plus optional blur, color filter and drop-shadow settings. The
 * constructor turns each animatable value into a keyframe animation, passes it to the layer and
 * listens to it, so any value change reaches onValueChanged and invalidates the drawable.
 * setContents groups the path contents under the trim path that applies to them; until it runs,
 * contentGroups is empty and getBounds and draw see no paths. draw sets up the single shared paint
 * once per call, then strokes each group either whole or cut to its trimmed range.
 * addValueCallback lets callers override individual animated properties by key.
 */
package app.shape;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import app.animatable.AnimatableFloatValue;
import app.animatable.AnimatableIntegerValue;
import app.keyframe.DropShadowAnimation;
import app.keyframe.FloatKeyframeAnimation;
import app.keyframe.IntegerKeyframeAnimation;
import app.keyframe.KeyframeAnimation;
import app.keyframe.ValueCallbackAnimation;
import app.keypath.KeyPath;
import app.paint.ShapePaint;
import app.utils.MiscUtils;
import app.utils.Utils;
import app.value.ValueCallback;

import com.airbnb.lottie.h0_2;
import com.airbnb.lottie.l0_2;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseStrokeContent implements KeyframeAnimation.Listener, KeyPathElementContent, DrawingContent {
    public final h0_2 drawable;
    public final com.airbnb.lottie.model.layer.a_2 layer;
    public final FloatKeyframeAnimation widthAnimation;
    public final IntegerKeyframeAnimation opacityAnimation;
    public final ShapePaint paint;
    /**
     * One animation per dash entry in the given order; draw treats even indexes as dash lengths
     * and odd ones as gaps, as DashPathEffect does.
     */
    public final ArrayList dashPatternList;
    /**
     * Scratch array of the same length as dashPatternList, refilled on every draw and then handed
     * to DashPathEffect.
     */
    public final float[] dashPatternValues;
    /**
     * TrimGroup entries built by setContents.
     */
    public final ArrayList contentGroups;

    @Nullable
    public final FloatKeyframeAnimation dashOffsetAnimation;
    @Nullable
    public KeyframeAnimation<Float, Float> blurAnimation;
    @Nullable
    public ValueCallbackAnimation colorFilterAnimation;
    /**
     * Blur radius used on the previous draw, so the mask filter is only replaced when the radius
     * changes.
     */
    public float lastBlurRadius;
    @Nullable
    public DropShadowAnimation repeaterContent;
    /**
     * Scratch objects reused by getBounds and draw; each call overwrites them instead of
     * allocating new ones.
     */
    public final PathMeasure pathMeasure;
    public final Path tempPaths;
    public final Path path;

    public final RectF bounds;

    public BaseStrokeContent(
            h0_2 lottieDrawable,
            com.airbnb.lottie.model.layer.a_2 layer,
            Paint.Cap cap,
            Paint.Join lineJoin,
            float miterLimit,
            AnimatableIntegerValue opacity,
            AnimatableFloatValue width,
            List<AnimatableFloatValue> dashPattern,
            AnimatableFloatValue dashOffset) {
        this.paint = new ShapePaint(1);
        this.lastBlurRadius = 0.0f;
        this.pathMeasure = new PathMeasure();
        this.tempPaths = new Path();
        this.path = new Path();
        this.contentGroups = new ArrayList();
        this.bounds = new RectF();
        this.drawable = lottieDrawable;
        this.layer = layer;
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(cap);
        this.paint.setStrokeJoin(lineJoin);
        this.paint.setStrokeMiter(miterLimit);
        this.opacityAnimation = (IntegerKeyframeAnimation) opacity.createAnimation();
        this.widthAnimation = (FloatKeyframeAnimation) width.createAnimation();
        if (dashOffset == null) {
            this.dashOffsetAnimation = null;
        } else {
            this.dashOffsetAnimation = (FloatKeyframeAnimation) dashOffset.createAnimation();
        }
        // Both are sized to the dash count; an empty pattern leaves dashPatternList empty, which
        // draw takes to mean no dash effect.
        this.dashPatternList = new ArrayList(dashPattern.size());
        this.dashPatternValues = new float[dashPattern.size()];
        for (int i = 0;i < dashPattern.size();i++) {
            this.dashPatternList.add(dashPattern.get(i).createAnimation());
        }
        // Every animation is passed to layer.g and gets this object as its update listener, so
        // each keyframe change ends up in onValueChanged.
        layer.g(this.opacityAnimation);
        layer.g(this.widthAnimation);
        for (int i2 = 0; i2 < this.dashPatternList.size(); i2++) {
            layer.g((KeyframeAnimation) this.dashPatternList.get(i2));
        }
        if (this.dashOffsetAnimation != null) {
            layer.g(this.dashOffsetAnimation);
        }
        this.opacityAnimation.addUpdateListener(this);
        this.widthAnimation.addUpdateListener(this);
        for (int i3 = 0; i3 < dashPattern.size(); i3++) {
            ((KeyframeAnimation) this.dashPatternList.get(i3)).addUpdateListener(this);
        }
        if (this.dashOffsetAnimation != null) {
            this.dashOffsetAnimation.addUpdateListener(this);
        }
        // Blur and drop shadow are only set up when layer.l() or layer.m() return non-null;
        // otherwise both fields stay null, and draw skips them unless addValueCallback later adds
        // a blur.
        if (layer.l() != null) {
            this.blurAnimation = layer.l().a.createAnimation();
            this.blurAnimation.addUpdateListener(this);
            layer.g(this.blurAnimation);
        }
        if (layer.m() != null) {
            this.repeaterContent = new DropShadowAnimation(this, layer, layer.m());
        }
    }

    @Override
    public final void onValueChanged() {
        // It only requests a redraw; the changed values themselves are read in draw.
        this.drawable.invalidateSelf();
    }

    @Override
    public final void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        TrimGroup currentGroup = null;
        TrimPathContent trimPathBefore = null;

        // The walk goes backwards and overwrites, so the individually trimming path with the
        // lowest index wins.
        for (int i = contentsBefore.size() - 1; i >= 0; i--) {
            Content contentModel = contentsBefore.get(i);
            if (contentModel instanceof TrimPathContent) {
                TrimPathContent trimPathContent = (TrimPathContent) contentModel;
                if (trimPathContent.type == ShapeTrimPath.Type.INDIVIDUALLY) {
                    trimPathBefore = trimPathContent;
                }
            }
        }
        // That trim path also becomes the trim of the first group below when paths appear before
        // any individually trimming path of their own.
        if (trimPathBefore != null) {
            trimPathBefore.addListener(this);
        }
        // Example: contentsAfter [P1, T, P2] is walked as P2, T, P1 and gives two groups, P2 under
        // trimPathBefore and P1 under T. Other content types are ignored.
        for (int i2 = contentsAfter.size() - 1; i2 >= 0; i2--) {
            Content content = contentsAfter.get(i2);
            if ((content instanceof TrimPathContent) && ((TrimPathContent) content).type == ShapeTrimPath.Type.INDIVIDUALLY) {
                if (currentGroup != null) {
                    this.contentGroups.add(currentGroup);
                }
                currentGroup = new TrimGroup((TrimPathContent) content);
                ((TrimPathContent) content).addListener(this);
            } else if (content instanceof PathContent) {
                if (currentGroup == null) {
                    currentGroup = new TrimGroup(trimPathBefore);
                }
                currentGroup.contents.add((PathContent) content);
            }
        }
        // contentGroups is not cleared here, so a second call adds further groups.
        if (currentGroup != null) {
            this.contentGroups.add(currentGroup);
        }
    }

    @Override
    public final void resolveKeyPath(KeyPath keyPath, int depth, ArrayList keyPathElementContentList, KeyPath currentPartialKeyPath) {
        MiscUtils.resolveKeyPath(keyPath, depth, keyPathElementContentList, currentPartialKeyPath, this);
    }

    @Override
    @CallSuper
    public void addValueCallback(@Nullable ValueCallback property, Object obj) {
        // Keys are compared by reference with the l0_2 constants, and the first match picks the
        // animation that receives the callback. A key with no match, or a drop-shadow key while
        // repeaterContent is null, does nothing.
        if (obj == l0_2.d) {
            this.opacityAnimation.setValueCallback(property);
        } else if (obj == l0_2.s) {
            this.widthAnimation.setValueCallback(property);
        } else if (obj == l0_2.K) {
            // Any previous color filter animation is passed to layer.p before it is replaced; a
            // null property then leaves no filter animation.
            if (this.colorFilterAnimation != null) {
                this.layer.p(this.colorFilterAnimation);
            }
            if (property == null) {
                this.colorFilterAnimation = null;
                return;
            }
            this.colorFilterAnimation = new ValueCallbackAnimation(property, null);
            this.colorFilterAnimation.addUpdateListener(this);
            this.layer.g(this.colorFilterAnimation);
        } else if (obj == l0_2.j) {
            // An existing blur animation only takes the new callback; otherwise a callback-only
            // animation is created and wired up like the constructor's animations.
            if (this.blurAnimation != null) {
                this.blurAnimation.setValueCallback(property);
                return;
            }
            this.blurAnimation = new ValueCallbackAnimation(property, null);
            this.blurAnimation.addUpdateListener(this);
            this.layer.g(this.blurAnimation);
        } else if (obj == l0_2.e && this.repeaterContent != null) {
            this.repeaterContent.colorAnimation.setValueCallback(property);
        } else if (obj == l0_2.G && this.repeaterContent != null) {
            this.repeaterContent.setOpacityCallback(property);
        } else if (obj == l0_2.H && this.repeaterContent != null) {
            this.repeaterContent.directionAnimation.setValueCallback(property);
        } else if (obj == l0_2.I && this.repeaterContent != null) {
            this.repeaterContent.distanceAnimation.setValueCallback(property);
        } else if (obj != l0_2.J || this.repeaterContent == null) {
        } else {
            this.repeaterContent.radiusAnimation.setValueCallback(property);
        }
    }

    @Override
    public final void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        // Bounds cover every grouped path mapped through the matrix, whether or not it is trimmed.
        tempPaths.reset();
        for (int i = 0; i < this.contentGroups.size(); i++) {
            TrimGroup trimGroup = (TrimGroup) this.contentGroups.get(i);
            for (int j = 0; j < trimGroup.contents.size(); j++) {
                tempPaths.addPath(((PathContent) trimGroup.contents.get(j)).getPath(), parentMatrix);
            }
        }
        tempPaths.computeBounds(this.bounds, false);
        float strokeWidth = this.widthAnimation.getFloatValue();
        RectF rectF = this.bounds;
        rectF.set(rectF.left - (strokeWidth / 2.0f), rectF.top - (strokeWidth / 2.0f), rectF.right + (strokeWidth / 2.0f), rectF.bottom + (strokeWidth / 2.0f));
        outBounds.set(this.bounds);
        // A further 1 px margin on every side. For example, path bounds 10,10,20,20 with width 4
        // become 8,8,22,22 and then 7,7,23,23.
        outBounds.set(outBounds.left - 1.0f, outBounds.top - 1.0f, outBounds.right + 1.0f, outBounds.bottom + 1.0f);
        com.airbnb.lottie.d_2.a();
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // Two distinct fixed points are written into the shared Utils.POINTS buffer and mapped
        // through the matrix.
        float[] mtrx = Utils.POINTS.get();
        mtrx[0] = 0.0f;
        mtrx[1] = 0.0f;
        mtrx[2] = 37394.73f;
        mtrx[3] = 39575.234f;
        parentMatrix.mapPoints(mtrx);
        // Nothing to draw when the matrix collapses either axis.
        if (((mtrx[0] == mtrx[2] ? 1 : 0) | (mtrx[1] == mtrx[3] ? 1 : 0)) != 0) {
            com.airbnb.lottie.d_2.a();
            return;
        }
        // Opacity is a percentage scaled by the parent alpha. For example, parent 255 and opacity
        // 50 give 255 / 255 * 50 / 100 * 255 = 127.5, truncated to 127 and then clamped to 0 to
        // 255.
        int alpha = (int) (parentAlpha / 255.0f * this.opacityAnimation.getIntValue(
                this.opacityAnimation.getCurrentKeyframe(),
                this.opacityAnimation.getInterpolatedCurrentKeyframeProgress()) / 100.0f * 255.0f);
        this.paint.setAlpha(Math.max(0, Math.min(255, alpha)));
        // Width is scaled by the matrix; a result of zero or less skips all drawing for this call.
        this.paint.setStrokeWidth(this.widthAnimation.getFloatValue() * Utils.getScale(parentMatrix));
        if (this.paint.getStrokeWidth() <= 0.0f) {
            com.airbnb.lottie.d_2.a();
        } else {
            if (!this.dashPatternList.isEmpty()) {
                float scale = Utils.getScale(parentMatrix);
                for (int i = 0; i < this.dashPatternList.size(); i++) {
                    this.dashPatternValues[i] = (Float) ((KeyframeAnimation) this.dashPatternList.get(i)).getValue();
                    // Dash lengths are raised to at least 1 and gaps to at least 0.1 before
                    // scaling. For example, [0.5, 0.05] at scale 2 becomes [2, 0.2].
                    if (i % 2 == 0) {
                        if (this.dashPatternValues[i] < 1.0f) {
                            this.dashPatternValues[i] = 1.0f;
                        }
                    } else if (this.dashPatternValues[i] < 0.1f) {
                        this.dashPatternValues[i] = 0.1f;
                    }
                    float[] fArr = this.dashPatternValues;
                    fArr[i] = fArr[i] * scale;
                }
                // The offset is scaled the same way, and is 0 when there is no offset animation.
                this.paint.setPathEffect(new DashPathEffect(this.dashPatternValues, this.dashOffsetAnimation == null ? 0.0f : ((Float) this.dashOffsetAnimation.getValue()).floatValue() * scale));
                com.airbnb.lottie.d_2.a();
            } else {
                com.airbnb.lottie.d_2.a();
            }
            if (this.colorFilterAnimation != null) {
                this.paint.setColorFilter((ColorFilter) this.colorFilterAnimation.getValue());
            }
            if (this.blurAnimation != null) {
                float blurRadius = ((Float) this.blurAnimation.getValue()).floatValue();
                // A zero radius clears the mask, and an unchanged radius keeps the current one. A
                // new radius gets a filter with half that blur radius, so 10 gives 5.
                if (blurRadius == 0.0f) {
                    this.paint.setMaskFilter(null);
                } else if (blurRadius != this.lastBlurRadius) {
                    // The layer keeps the last blur filter together with its radius.
                    BlurMaskFilter blurFilter;
                    if (this.layer.A == blurRadius) {
                        blurFilter = this.layer.B;
                    } else {
                        blurFilter = new BlurMaskFilter(blurRadius / 2.0f, BlurMaskFilter.Blur.NORMAL);
                        this.layer.B = blurFilter;
                        this.layer.A = blurRadius;
                    }
                    this.paint.setMaskFilter(blurFilter);
                }
                this.lastBlurRadius = blurRadius;
            }
            if (this.repeaterContent != null) {
                // Drop-shadow settings are applied to the same paint before any path is drawn.
                this.repeaterContent.applyTo(this.paint);
            }
            for (int i2 = 0; i2 < this.contentGroups.size(); i2++) {
                TrimGroup trimGroup = (TrimGroup) this.contentGroups.get(i2);
                TrimPathContent testContent = trimGroup.trimPath;
                if (testContent != null) {
                    this.tempPaths.reset();
                    // Paths are added in reverse list order, the same order setContents met them
                    // in.
                    for (int i3 = trimGroup.contents.size() - 1; i3 >= 0; i3--) {
                        this.tempPaths.addPath(((PathContent) trimGroup.contents.get(i3)).getPath(), parentMatrix);
                    }
                    // Start and end are percentages and offset is in degrees, so start 20, end 50
                    // and offset 36 give 0.2, 0.5 and 0.1.
                    float startValue = ((Float) trimGroup.trimPath.startAnimation.getValue()).floatValue() / 100.0f;
                    float endValue = ((Float) trimGroup.trimPath.endAnimation.getValue()).floatValue() / 100.0f;
                    float offsetValue = ((Float) trimGroup.trimPath.offsetAnimation.getValue()).floatValue() / 360.0f;
                    // Nearly full ranges are drawn as one path without measuring.
                    if (startValue < 0.01f && endValue > 0.99f) {
                        canvas.drawPath(this.tempPaths, this.paint);
                        com.airbnb.lottie.d_2.a();
                    } else {
                        // The total length adds up every contour of the joined path, not only the
                        // first one.
                        this.pathMeasure.setPath(this.tempPaths, false);
                        float pathMeasureLength = this.pathMeasure.getLength();
                        while (this.pathMeasure.nextContour()) {
                            pathMeasureLength += this.pathMeasure.getLength();
                        }
                        // This is the visible range along the joined length. With a length of 100
                        // and the values above, l is 30 and endLength is min(60, 129) = 60; the
                        // cap at l + length - 1 keeps the range shorter than one full lap.
                        float l = (pathMeasureLength * offsetValue) + (pathMeasureLength * startValue);
                        float endLength = Math.min((endValue * pathMeasureLength) + (offsetValue * pathMeasureLength), (l + pathMeasureLength) - 1.0f);
                        float currentLength = 0.0f;
                        // Each path covers currentLength to currentLength + pathLength of the
                        // joined length and is drawn only where that span overlaps the range.
                        for (int i4 = trimGroup.contents.size() - 1; i4 >= 0; i4--) {
                            this.path.set(((PathContent) trimGroup.contents.get(i4)).getPath());
                            this.path.transform(parentMatrix);
                            this.pathMeasure.setPath(this.path, false);
                            float pathLength = this.pathMeasure.getLength();
                            // The range has run past the total length, so its wrapped part,
                            // measured from zero, is drawn on the paths it reaches.
                            if (endLength > pathMeasureLength && endLength - pathMeasureLength < currentLength + pathLength && currentLength < endLength - pathMeasureLength) {
                                Utils.applyTrimPath(this.path, l > pathMeasureLength ? (l - pathMeasureLength) / pathLength : 0.0f, Math.min((endLength - pathMeasureLength) / pathLength, 1.0f), 0.0f);
                                canvas.drawPath(this.path, this.paint);
                            } else if (currentLength + pathLength >= l && currentLength <= endLength) {
                                if (currentLength + pathLength > endLength || l >= currentLength) {
                                    Utils.applyTrimPath(this.path, l < currentLength ? 0.0f : (l - currentLength) / pathLength, endLength > currentLength + pathLength ? 1.0f : (endLength - currentLength) / pathLength, 0.0f);
                                    canvas.drawPath(this.path, this.paint);
                                } else {
                                    // The path lies wholly inside the range, so it is drawn
                                    // untrimmed.
                                    canvas.drawPath(this.path, this.paint);
                                }
                            }
                            currentLength += pathLength;
                        }
                        com.airbnb.lottie.d_2.a();
                    }
                } else {
                    // Without a trim path, the whole group is stroked as one combined path.
                    this.tempPaths.reset();
                    for (int i5 = trimGroup.contents.size() - 1; i5 >= 0; i5--) {
                        this.tempPaths.addPath(((PathContent) trimGroup.contents.get(i5)).getPath(), parentMatrix);
                    }
                    com.airbnb.lottie.d_2.a();
                    canvas.drawPath(this.tempPaths, this.paint);
                    com.airbnb.lottie.d_2.a();
                }
            }
            com.airbnb.lottie.d_2.a();
        }
    }

    /**
     * Paths that share one trim path; a null trimPath means they are stroked untrimmed.
     */
    public static final class TrimGroup {
        public final ArrayList contents;
        @Nullable
        public final TrimPathContent trimPath;

        public TrimGroup(TrimPathContent trimPath) {
            this.contents = new ArrayList();
            this.trimPath = trimPath;
        }
    }
}
