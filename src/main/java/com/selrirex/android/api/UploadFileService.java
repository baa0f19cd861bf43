package com.selrirex.android.api;

import com.selrirex.android.domain.UploadFileResult;

import rx.Observable;

/**
 * 上传文件处理服务接口
 */
public interface UploadFileService {
    /**
     * 批量上传图片
     */
    Observable<UploadFileResult> uploadFiles(final String... filepaths);
}
