/*
 * Four HTTP request methods: GET, POST, PUT and DELETE.
 */
package co.lorbemex.android

enum class HttpMethod { Get, Post, Put, Delete }
