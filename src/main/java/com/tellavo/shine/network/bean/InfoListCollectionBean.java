/*
 * Declares no fields, so an instance carries no data beyond its type.
 */
package com.tellavo.shine.network.bean;

import java.io.Serializable;

public class InfoListCollectionBean implements Serializable {
}
