/*
 * Emits every plain file below a directory by flat-mapping each entry back through
 * listFilesRecursively. A non-directory argument is emitted as itself. Directories themselves are
 * never emitted, so an empty directory yields an empty stream.
 */
package com.melmebex.hospitalads.common.util;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;

public class FileWalker {

    public static Observable<File> listFilesRecursively(final File dir){
        if(dir.isDirectory()){
            return Observable.fromArray(dir.listFiles())
                    .flatMap(new Function<File, ObservableSource<File>>() {
                        @Override
                        public ObservableSource<File> apply(File file) throws Exception {
                            return listFilesRecursively(file);
                        }
                    });

        }else{
            // A plain file is emitted as it is.
            return Observable.just(dir);
        }
    }
}
