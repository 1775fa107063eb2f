package com.obvotix.egghome.api.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.obvotix.egghome.AppContext;

/**
 * Builds the OSS client that issues upload and download requests against the CDN address and
 * the fixed bucket.
 */
public class AliyunOssServiceFectory {

    private static final String bucket    = "egghome";          // Bucket名字


    /**
     * 请求鉴权服务器地址
     */
    private static final String stsServer = "/api/oss/temp_token";

    /**
     * Credentials come from STS temporary tokens fetched from the user API server, so the client
     * stores no long-lived keys.
     */
    public static OssService initOSS(Context context) {

        //使用STS的方式初始化OSSClient
        OSSCredentialProvider credentialProvider = new STSGetter(
                AppContext.USER_API_SERVER + stsServer);

        ClientConfiguration conf = new ClientConfiguration();
        /** 连接超时15秒*/
        conf.setConnectionTimeout(15 * 1000);
        /** socket超时15秒 */
        conf.setSocketTimeout(15 * 1000);
        /** 最大并发请求数5个 */
        conf.setMaxConcurrentRequest(5);
        /** 失败后最大重试次数2次*/
        conf.setMaxErrorRetry(2);

        // The returned OssService is bound to this client and to the single bucket above.
        // 您使用的OSS服务所在的区域的外网EndPoint: the CDN address (setting egghome.cdn), which serves the objects back;
        // it must name a host, not an IP (this SDK builds no usable address from an IP)
        OSS oss = new OSSClient(context, AppContext.CDN_SERVER, credentialProvider,conf);
        return new OssService(oss, bucket);
    }


}
