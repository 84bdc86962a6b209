/*
 * Holds a static application object, which is null until set, and gives the external storage root
 * as an absolute path.
 */
package listen5.tech.util;

/**
 * Where the app keeps its files, and the application object that the program's start hands on.
 */
public class Environment {
    private static Object applicationObject;

    public static String getFileSystemRoot() {
        return android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static Object getApplicationObject() {
        return applicationObject;
    }

    public static void setApplicationObject(Object application) {
        applicationObject = application;
    }
}
