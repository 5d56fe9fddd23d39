/*
 * Drives RequestListModule through a network loss and recovery, using requests that hang against a
 * local socket. It checks which running requests the move to the waiting list parks and which it
 * leaves alone. It also checks that moving back restarts the parked ones and that clearing cancels
 * all but the level 0 request. Request state is read only through isProcess and
 * isInNetworkProcess.
 */
package com.velralio.android.hybird.module;

import static org.junit.Assert.*;

import com.velralio.android.hybird.update.callback.SimpleResponseCallback;
import com.velralio.android.hybird.update.entity.PackageJsonRequestParam;
import com.velralio.framework.netmid.*;
import com.velralio.framework.netmid.request.RequestOption;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestListModuleTest {

    @Test
    public void parksOnNetworkLossRetriesAndCancels() throws Exception {
        // never answers: requests stay on the network
        try (ServerSocket server = new ServerSocket(0, 9, InetAddress.getByName("127.0.0.1"))) {
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/slow";
            // net and parked use queue level 2 and zero uses level 0. idle has level 2 but is
            // registered and never executed.
            ElongRequest net = request(url, 2), parked = request(url, 2);
            ElongRequest zero = request(url, 0), idle = request(url, 2);
            RequestListModule module = new RequestListModule();
            module.initList();
            for (ElongRequest r : new ElongRequest[] {net, parked, zero, idle}) {
                module.addRunningList(r);
            }
            SimpleResponseCallback cb = new SimpleResponseCallback() {
            };
            RequestExecutor.executeRequest(net, cb);
            // Polls up to 1000 times at 20 ms, about 20 s, until the first request is actually on
            // the network.
            for (int i = 0; i < 1000 && !net.isInNetworkProcess(); i++) {
                Thread.sleep(20);
            }
            // held locks keep both started but off the network
            synchronized (parked) {
                synchronized (zero) {
                    RequestExecutor.executeRequest(parked, cb);
                    RequestExecutor.executeRequest(zero, cb);
                    // The move runs while parked and zero have started but cannot yet reach the
                    // network.
                    module.moveToWaitingList();
                }
            }
            // The parked request stops running, the level 0 request keeps running, and the request
            // already on the network stays there.
            assertFalse(parked.isProcess());
            assertTrue(zero.isProcess() && net.isInNetworkProcess());
            module.moveToRunningList();
            // Moving back restarts the parked request.
            assertTrue(parked.isProcess());
            // A request that was never executed is not started by the move back.
            assertFalse(idle.isProcess());
            module.clearRequestList();
            // Clearing stops both level 2 requests, whether or not they are on the network, but
            // leaves the level 0 one running.
            assertFalse(net.isProcess() || parked.isProcess());
            assertTrue(zero.isProcess());
        }
    }

    /**
     * The anonymous param fixes the queue level through getQueneLev, and RequestOption.process
     * builds the request from it.
     */
    private static ElongRequest request(String url, int level) {
        PackageJsonRequestParam husky = new PackageJsonRequestParam() {
            @Override
            public int getQueneLev() {
                return level;
            }
        };
        husky.setUrl(url);
        RequestOption option = new RequestOption();
        option.setHusky(husky);
        return option.process();
    }
}
