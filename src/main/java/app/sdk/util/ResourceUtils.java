package app.sdk.util;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the host package, so the SDK code does not need the
 * game's R class. Each getter returns 0 when no resource of that type has the name.
 */
public class ResourceUtils {

	/** Types tried in this order by getResourceId, which is given no type. */
	private static final String[] UNTYPED_ORDER = { "string", "layout", "style", "id",
			"drawable", "dimen", "anim", "color" };

	public static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getLayout(Context context, String name) {
		return getLayoutId(context, name);
	}

	public static int getViewId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getId(Context context, String name) {
		return getViewId(context, name);
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getDimenId(Context context, String name) {
		return getIdentifier(context, name, "dimen");
	}

	public static int getStyleId(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static int getAnimId(Context context, String name) {
		return getIdentifier(context, name, "anim");
	}

	/**
	 * For callers that give no type: the first type in UNTYPED_ORDER that has a resource with
	 * this name wins.
	 */
	public static int getResourceId(Context context, String name) {
		for (String type : UNTYPED_ORDER) {
			int id = getIdentifier(context, name, type);
			if (id != 0) {
				return id;
			}
		}
		return 0;
	}

	/** The string resource with this name, or null when there is none. */
	public static String getString(Context context, String name) {
		int id = getStringId(context, name);
		return id == 0 ? null : context.getString(id);
	}
}
