package com.amazon.knight.ecs;

import com.amazon.knight.ecs.TimeoutPolicy;

/** The ECService's timeout calls: the policy for the calling task, clearing it, and a timeout now. */
interface IECService {
    void setTimeout(in TimeoutPolicy policy);
    void clearTimeout();
    void timeout();
}
