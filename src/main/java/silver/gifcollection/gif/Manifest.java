package silver.gifcollection.gif;

/**
 * Holds the manifest permission names used in code.
 */
public final class Manifest {
	
	/** Wrapper class exposing Manifest.Permission values. */
	public static final class permission {
	
		/**
		 * Prefixed with the same package string as Silver_Const.APP_PACKAGE.
		 */
		public static final String C2D_MESSAGE = "wd.gifmakee.colle.permission.C2D_MESSAGE";

	}

}
