/*
 * Flips a view about its vertical axis over 350 ms, rotating it with a Camera around the given
 * pivot while moving it in depth. Types 0 and 2 turn in from 90 or -90 degrees to flat as depth
 * falls from 400 to 0. Types 1 and 3 turn out to -90 or 90 as depth rises from 0 to 400. Other
 * types leave the view unchanged.
 */
package app.maintenance.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
	public final float pivotX;
	public final float pivotY;
	public final int  animationType;
	public Camera camera;

	@Override
	public void applyTransformation(float ratio, Transformation transform) {
		float rotateFrom = 0.0F;
		float rotateTo = 0.0F;
		float translateZ = 0.0F;
		// rotation range and depth offset for each animation type
		switch (animationType) {
		default:
			break;
		case 0:
			rotateFrom = 90.0F;
			rotateTo = 0.0F;
			translateZ = (1.0F - ratio) * 400F;
			break;
		case 1:
			rotateFrom = 0.0F;
			rotateTo = -90.0F;
			translateZ = ratio * 400F;
			break;
		case 2:
			rotateFrom = -90F;
			rotateTo = 0.0F;
			translateZ = (1.0F - ratio) * 400F;
			break;
		case 3:
			rotateFrom = 0.0F;
			rotateTo = 90F;
			translateZ = ratio * 400F;
			break;
		}
		// For example, type 0 at ratio 0.5 gives 90 + (0 - 90) * 0.5 = 45 degrees, with translateZ
		// 200.
		float degrees = rotateFrom + (rotateTo - rotateFrom) * ratio;
		Matrix matrix = transform.getMatrix();
		camera.save();
		camera.translate(0.0F, 0.0F, translateZ);
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Shifting the pivot to the origin before the camera matrix and back afterwards makes the
		// view turn around the pivot rather than its corner.
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
	}

	@Override
	public void initialize(int parentWidth, int parentHeight, int width,
			int height) {
		super.initialize(parentWidth, parentHeight, width, height);
		camera = new Camera();
	}

	public FlipAnimation(float pivotX, float pivotY, int animationType) {
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.animationType = animationType;
		setDuration(350L);
	}
}
