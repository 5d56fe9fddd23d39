// Stand-in for the network library (not served by any registry): a request's parameters: a subclass's public fields.
package com.velralio.framework.netmid.request;

import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.api.IHusky;

public class RequestOption {

    private IHusky husky;
    private Class<?> beanClass;

    public IHusky getHusky() {
        return husky;
    }

    public void setHusky(IHusky husky) {
        this.husky = husky;
    }

    public void setBeanClass(Class<?> beanClass) {
        this.beanClass = beanClass;
    }

    /** The husky's queue level, 2 without one. */
    public int getQueneLev() {
        return husky == null ? 2 : husky.getQueneLev();
    }

    public ElongRequest process() {
        return new ElongRequest(this);
    }
}
