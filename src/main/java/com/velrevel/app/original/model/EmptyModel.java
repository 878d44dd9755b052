/*
 * Has no fields or methods, so an instance carries no data.
 */
package com.velrevel.app.original.model;

public class EmptyModel {
}
