/*
 * Lists the regular files directly inside a directory as absolute paths; subdirectories are
 * skipped and not searched.
 */
package listen5.tech.io;

import java.io.File;

import listen5.tech.util.List;

public class FileSystem {
    /**
     * The paths of the files in dir; an empty list when dir does not exist.
     */
    public static List GetFileList(String dir) {
        List paths = new List();
        File[] files = new File(dir).listFiles();
        // listFiles gives null when the path is not a readable directory.
        if (files != null) {
            for (File f : files) {
                if (f.isFile())
                    paths.Add(f.getAbsolutePath());
            }
        }
        return paths;
    }
}
