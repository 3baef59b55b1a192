/*
 * Names the list operations that a template payload can declare as accepted.
 */
package com.amazon.alexa.pojo.listmodel.types;

public enum Operation {
    PageByToken,
    PageByOrdinal,
    Add,
    Update,
    Delete
}
