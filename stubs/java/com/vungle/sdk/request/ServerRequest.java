package com.vungle.sdk.request;

/**
 * Stand-in for the Vungle SDK's base of requests sent to its ad server.
 */
abstract class ServerRequest extends Request {
}
