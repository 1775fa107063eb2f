/*
 * Collection list callbacks: the loaded CollectionListResp, an error signal with no payload, and a
 * BaseResult for deletion.
 */
package com.obvotix.egghome.api.view.user.setting;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.CollectionListResp;

public interface IPostCollectionView {
    void showCollectionList(CollectionListResp resp);
    void showCollectionListError();
    void showDeleteCollection(BaseResult resp);
}
