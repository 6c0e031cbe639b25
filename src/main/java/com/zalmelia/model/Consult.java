/*
 * Serializable type with no fields or methods, so it carries no state.
 */
package com.zalmelia.model;

import java.io.Serializable;

public class Consult implements Serializable{

}
