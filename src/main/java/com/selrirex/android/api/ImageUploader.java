/*
 * Uploads local images as one multipart request. On subscription, on an IO thread, each path is
 * either kept as is (GIF) or compressed into a temp file, and the server's result is delivered on
 * the main thread. Files keep the order of the given paths under the part name files.
 */
package com.selrirex.android.api;

import com.selrirex.android.AppConstants;
import com.selrirex.android.domain.UploadFileResult;
import com.selrirex.android.net.ApiService;
import com.selrirex.android.util.UiUtils;
import com.yeung.util.FileUtil;
import com.yeung.util.ImageUtil;

import java.io.File;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class ImageUploader implements UploadFileService {
    @Override
    public Observable<UploadFileResult> uploadFiles(final String... paths) {
        // No paths yields null rather than an empty Observable, so callers must check before
        // subscribing.
        if(paths == null || paths.length == 0){
            return null;
        }
        // No work runs until subscription, and the upload's own callbacks are forwarded straight
        // to this subscriber.
        return Observable.create(new Observable.OnSubscribe<UploadFileResult>() {
            @Override
            public void call(Subscriber<? super UploadFileResult> subscriber) {
                //压缩图片
                String destPath = AppConstants.StoragePaths.tempDir;
                final int pathsCount = paths.length;
                final File[] files = new File[pathsCount];
                for (int index = 0; index < pathsCount; index++) {
                    String path = paths[index];
                    String extension = FileUtil.getExtension(path);
                    // GIFs are uploaded unchanged, whatever the extension's case.
                    if(extension.equalsIgnoreCase("gif")) {
                        files[index] = new File(path);
                    } else {
                        // Temp names are tempDir plus the index: for example, index 2 gives
                        // rootDir + temp2, and each upload overwrites the files written by earlier
                        // ones.
                        String tempImagePath = destPath + index;
                        //如果压缩失败用原图
                        boolean compress = ImageUtil.compressImage(path, tempImagePath, 1080, 1080, 500) != null;
                        files[index] = compress ? new File(tempImagePath) : new File(path);
                    }
                }
                //上传
                ApiService.getInstance()
                        .upload(UiUtils.buildMultipartBody("files", files))
                        .subscribe(subscriber);
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
