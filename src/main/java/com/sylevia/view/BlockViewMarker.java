/*
 * Empty marker interface that declares no members and adds no behavior.
 */
package com.sylevia.view;

public interface BlockViewMarker {

}
