/*
 * Checks that Timeout.enabled takes a TimeoutPolicy only when flag 2 is set: new TimeoutPolicy(30,
 * 1) is refused with IllegalArgumentException, while with 3 in place of 1 the policy is accepted
 * and still has flag 2.
 */
package com.amazon.listrenderer.timeout;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.amazon.knight.ecs.TimeoutPolicy;

import org.junit.Test;

/**
 * The timeout feature only takes policies that keep the card's task.
 */
public class TimeoutTest {

    @Test
    public void refusesPolicyWithoutRetainTask() {
        assertThrows(IllegalArgumentException.class, () -> Timeout.enabled(new TimeoutPolicy(30, 1)));
        assertTrue(Timeout.enabled(new TimeoutPolicy(30, 3)).getPolicy().isFlag(2));
    }
}
