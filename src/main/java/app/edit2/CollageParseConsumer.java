/*
 * Receives a parsed collage result from an RxJava stream and, under the repository's lock,
 * refreshes the repository's resource states and then publishes a list of its resource groups.
 */
package app.edit2;

import com.alnolix.midaza.data.itembean.parse.CollageParseEntity;

import kotlin.Unit;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * 拼圖解析結果消費者：更新資源狀態並發布資源分組列表。
 */
public final class CollageParseConsumer implements Consumer {

    public final FilterCloudRepository owner;

    public CollageParseConsumer(FilterCloudRepository owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object t) {
        FilterCloudRepository owner = this.owner;
        CollageParseEntity collageParseBean = (CollageParseEntity) t;

        // A null result is dropped, and nothing is published.
        if (collageParseBean != null) {
            synchronized (owner.lock) {
                owner.updateResourceStates(collageParseBean);
                // A new list is built on each call, so observers get a separate container holding
                // the entity's groups.
                ArrayList value = new ArrayList<>();
                value.addAll(collageParseBean.getResourceGroups());
                owner.filterItems.setValue(null, value);
                Unit unit = Unit.INSTANCE;
            }
        }
    }
}
