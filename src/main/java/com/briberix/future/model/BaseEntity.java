package com.briberix.future.model;

/**
 * Common superclass of the server models. It declares nothing; it is not the response envelope,
 * which is datasource.network.response.BaseEntity.
 */
public class BaseEntity {
}
