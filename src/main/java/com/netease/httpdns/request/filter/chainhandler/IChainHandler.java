/*
 * Defines a chain-of-responsibility link: it reads the chain's object and may pass a result on to
 * the next link.
 */
package com.netease.httpdns.request.filter.chainhandler;

/**
 * A link of a chain of responsibility: handles the chain's object and hands on to the next link.
 */
public interface IChainHandler<T, R> {
    R handler(Chain<T, R> chain) throws Exception;

    interface Chain<T, R> {
        T handlerObj();

        R proceed(T obj) throws Exception;
    }
}
