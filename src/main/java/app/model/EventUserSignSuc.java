package app.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * 用户签到成功后是否返回成功的 event
 */
public final class EventUserSignSuc {

    public final String suc;

    public EventUserSignSuc(String suc) {
        Intrinsics.checkNotNullParameter(suc, "suc");
        this.suc = suc;
    }

    /**
     * The same instance is equal at once. Otherwise it is equal only to another EventUserSignSuc
     * whose suc passes Intrinsics.areEqual.
     */
    @Override
    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof EventUserSignSuc) {
                EventUserSignSuc that = (EventUserSignSuc)other;
                if(Intrinsics.areEqual(this.suc, that.suc)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // A null suc hashes to 0.
        String value = this.suc;
        return value != null?value.hashCode():0;
    }

    @Override
    public String toString() {
        return "EventUserSignSucEntity(suc=" + this.suc + ")";
    }
}
