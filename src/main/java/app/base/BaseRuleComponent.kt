/*
 * Sealed base that is both a BaseComponent and a Marker.
 */
package app.base

import coroutine.BaseComponent
import coroutine.Marker

sealed class BaseRuleComponent : BaseComponent(), Marker
