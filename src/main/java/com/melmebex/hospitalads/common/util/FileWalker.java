package com.melmebex.hospitalads.common.util;

import b.a.ac;
import b.a.y;

import java.io.File;

public class FileWalker {

    public static y<File> listFilesRecursively(final File dir){
        if(dir.isDirectory()){
            return y.fromArray(dir)
                    .flatMap(new b.a.f.h<File, ac<File>>() {
                        @Override
                        public ac<File> apply(File file) throws Exception {
                            return listFilesRecursively(file);
                        }
                    });

        }else{
            // A non-directory argument yields nothing, because the filter rejects every item.
            // Plain files are never emitted from this branch.
            return y.just(dir)
                    .filter(file -> false);
        }
    }
}
