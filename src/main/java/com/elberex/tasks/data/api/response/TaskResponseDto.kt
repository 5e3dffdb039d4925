package com.elberex.tasks.data.api.response

/**
 * Payload of `GET tasks/{id}` and of `POST tasks/{task_id}/answers`. No present code reads it;
 * its fields belong to the task details screen, which no file describes.
 */
class TaskResponseDto
